#!/usr/bin/env python3
"""Stand-in for the app's web API (Constants.SERVER), Python 3 standard library only.

Serves under /index.php/v1 what the app sends and reads: sign-up and sign-in (/auth/new, /auth),
the session check (/me), the live, highlight and rerun lists and their links (/media/...), the
football schedule (/sport) and the articles (/article). Content and accounts come from the JSON
data file named at start (see stubs/api-data.json); accounts made by /auth/new and the tokens it
hands out live in memory. Days of use are bought, so a new account's "expired" is the moment it
was made: it can sign up, but no sign-in nor link request of it passes.

    python3 stubs/api_server.py --port 8765 --data stubs/api-data.json
"""
import argparse
import json
import secrets
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

BASE = "/index.php/v1"
KINDS = ("live", "hilight", "rerun")
TIME_FORMAT = "%Y-%m-%d %H:%M:%S"
RAN_OUT = "Your days of use have run out"


class Api:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.accounts = {a["Username"]: a for a in data.get("accounts", [])}
        self.tokens = {a["token"]: a for a in self.accounts.values() if a.get("token")}

    @staticmethod
    def now():
        return datetime.now().strftime(TIME_FORMAT)

    @staticmethod
    def has_days(account):
        return datetime.strptime(account["expired"], TIME_FORMAT) > datetime.now()

    def session(self, account, token=None):
        result = {"time": self.now(), "type": "Bearer", "expired": account["expired"],
                  "user": {k: account[k] for k in ("ID", "Username", "Level", "Telephone")}}
        if token is not None:
            result["token"] = token
        return {"status": True, "result": result}

    def new_token(self, account):
        token = secrets.token_hex(16)
        self.tokens[token] = account
        return token

    def register(self, body):
        username, password = body.get("username", ""), body.get("password", "")
        with self.lock:
            if not username or not password or username in self.accounts:
                return {"status": False, "message": "This username cannot be used"}
            account = {"ID": str(len(self.accounts) + 1), "Username": username, "password": password,
                       "Level": "1", "Telephone": body.get("telephone", ""), "expired": self.now()}
            self.accounts[username] = account
            return self.session(account, self.new_token(account))

    def login(self, body):
        with self.lock:
            account = self.accounts.get(body.get("username", ""))
            if account is None or account["password"] != body.get("password"):
                return {"status": False, "message": "Wrong username or password"}
            if not self.has_days(account):
                return {"status": False, "message": RAN_OUT}
            return self.session(account, self.new_token(account))

    def media_list(self, kind, query):
        offset, limit = int(query.get("offset", "0")), int(query.get("limit", "60"))
        items = self.data.get(kind, [])
        page = [{k: item[k] for k in ("id", "name", "image", "categoryid")}
                for item in items[offset:offset + limit]]
        return {"status": True, "amount": len(items), "result": page}

    def media_link(self, account, kind, item_id):
        if not self.has_days(account):
            return {"status": False, "message": RAN_OUT}
        item = next((i for i in self.data.get(kind, []) if i["id"] == item_id), None)
        if item is None:
            return {"status": False, "message": "No such item"}
        if kind == "live":
            return {"status": True, "result": {"link": item["link"]}}
        return {"status": True, "result": {"link": [{"sources": [{"file": item["link"]}]}]}}

    def sport(self):
        days = {}
        for match in sorted(self.data.get("matches", []), key=lambda m: (m["date"], m["time"])):
            leagues = days.setdefault(match["date"], {})
            leagues.setdefault(match["leauge"], []).append(
                {k: match[k] for k in ("timestamp", "time", "date", "match_end", "team", "channel")})
        return {"status": True, "result": [
            {"date": day, "list": [{"leauge": name, "list": games} for name, games in leagues.items()]}
            for day, leagues in days.items()]}

    def answer(self, method, path, query, body):
        parts = path[len(BASE):].strip("/").split("/") if path.startswith(BASE + "/") else []
        if method == "POST" and parts == ["auth", "new"]:
            return self.register(body)
        if method == "POST" and parts == ["auth"]:
            return self.login(body)
        account = self.tokens.get(query.get("token", ""))
        if account is None:
            return {"status": False, "message": "Unknown token"}
        if method == "GET" and parts == ["me"]:
            return self.session(account)
        if parts[:1] == ["media"] and len(parts) >= 3 and parts[1] in KINDS:
            if method == "GET" and parts[2:] == ["category", "lasted"]:
                return self.media_list(parts[1], query)
            if method == "POST" and len(parts) == 3:
                return self.media_link(account, parts[1], parts[2])
        if method == "GET" and parts == ["sport"]:
            return self.sport()
        if method == "GET" and parts == ["article"]:
            return {"status": True, "result": self.data.get("articles", [])}
        return None


class Handler(BaseHTTPRequestHandler):
    api = None

    def handle_method(self, method):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw) if raw.strip() else {}
        except ValueError:
            body = {}
        reply = self.api.answer(method, url.path, query, body if isinstance(body, dict) else {})
        data = json.dumps(reply if reply is not None else {"status": False, "message": "Not found"},
                          ensure_ascii=False).encode("utf-8")
        self.send_response(200 if reply is not None else 404)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", required=True)
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.api = Api(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("api stand-in on http://127.0.0.1:%d%s" % (args.port, BASE), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
